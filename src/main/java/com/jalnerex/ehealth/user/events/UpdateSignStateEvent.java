package com.jalnerex.ehealth.user.events;

/**
 * 签约状态变化: the new sign state of the doctor with this employee id.
 */
public class UpdateSignStateEvent {

    private String state;
    private String employeeId;

    public UpdateSignStateEvent(String state, String employeeId) {
        this.state = state;
        this.employeeId = employeeId;
    }

    public String getState() {
        return state;
    }

    public String getEmployeeId() {
        return employeeId;
    }
}
