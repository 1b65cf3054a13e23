package cn.sytalor.smartmedical.ui.menu;

/**
 * One action of a popup menu: its id (what the listener tells the actions apart by) and its title.
 */
public class ActionMenuItem {
    private final int id;
    private final String title;

    public ActionMenuItem(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
