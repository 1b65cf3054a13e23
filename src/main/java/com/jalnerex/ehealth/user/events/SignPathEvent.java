package com.jalnerex.ehealth.user.events;

/**
 * 签约: the doctor (employee id) whose sign-up page was opened.
 */
public class SignPathEvent {

    private String employeeId;

    public SignPathEvent(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getEmployeeId() {
        return employeeId;
    }
}
