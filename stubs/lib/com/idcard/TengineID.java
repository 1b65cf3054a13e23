/*
 * Stand-in for the Turui OCR SDK (com.idcard): which kind of card the engine reads.
 */
package com.idcard;

public enum TengineID {
    TUNCERTAIN, TIDCARD2, TIDCARDBACK, TIDBANK, TIDLPR, TIDJSZCARD, TIDXSZCARD, TIDTICKET, TIDSSCCARD, TIDPASSPORT
}
