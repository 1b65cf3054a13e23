/*
 * Fieldless marker event posted on EventBus when a response reports code -10.
 */
package com.jalnerex.ehealth.commonlib.events;

import java.io.Serializable;

/**
 * Token失效
 *
 */
public class TokenInvalidEvent implements Serializable{
    private static final long serialVersionUID = 1L;
}
