/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ralmenix.iit.activity.call;

class CallinActivity$1 {}
