/*
 * Declares an empty class with no fields, methods or supertype beyond Object.
 */
package com.jalnerex.ehealth.user.apiBean;

public class DoctorMessageSchedulemedel {
}
