/*
 * Empty class with no members; the role classes shown here extend it.
 */
package com.ralmenix.vdoortr.core.database.roles;

public class BaseDbRole {
}
