/*
 * Captures System.out around GetVersionCode.main and expects exactly 5.7.0 plus one line
 * separator. The finally block puts the stream back even if main throws.
 */
package com.miletro.hovmobile;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class GetVersionCodeTest {

    @Test
    public void printsOnlyTheVersionString() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            GetVersionCode.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertEquals("5.7.0" + System.lineSeparator(), printed.toString());
    }
}
