package cn.sytalor.electronic.social.security.bean;

/**
 * Result the card SDK reports after signing: the sign level ("0" not signed, "1"/"2" signed)
 * and the card holder's ID number and name.
 */
public class EssSignCallBean {

    private String signLevel;
    private String userID;
    private String userName;

    public String getSignLevel() {
        return signLevel;
    }

    public void setSignLevel(String signLevel) {
        this.signLevel = signLevel;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
