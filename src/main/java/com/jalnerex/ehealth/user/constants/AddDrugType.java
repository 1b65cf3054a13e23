/*
 * Integer codes for how a drug is added: bar code or search.
 */
package com.jalnerex.ehealth.user.constants;

public interface AddDrugType {
    int FROM_BAR_CODE = 1;
    int FROM_SEARCH = 2;
}
