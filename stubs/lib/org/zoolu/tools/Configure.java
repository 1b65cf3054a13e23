// Stand-in for MjSip (org.zoolu.*), which is not served: a small SIP stack over UDP written from the
// talkback library's calls (REGISTER, INVITE/180/183/200/ACK, BYE, CANCEL, re-INVITE, MESSAGE),
// used on loopback against the SIP server stand-in (stubs/backend SipServerStub).
package org.zoolu.tools;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/** A configuration read from a file of lines; a subclass parses each line. */
public abstract class Configure {
    /** The value that stands for "not set". */
    public static final String NONE = "NONE";

    /** Hands each line of the file to parseLine; a null or missing file gives no lines. */
    protected void loadFile(String file) {
        if (file == null) return;
        try (BufferedReader in = new BufferedReader(new FileReader(file))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.startsWith("#")) parseLine(line.trim());
            }
        } catch (IOException e) {
            System.err.println("Configure: cannot read " + file + ": " + e);
        }
    }

    protected abstract void parseLine(String line);

    protected abstract String toLines();
}
