/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.jalnerex.ehealth.user.bean;

public class MALifeStyleBean {
}
