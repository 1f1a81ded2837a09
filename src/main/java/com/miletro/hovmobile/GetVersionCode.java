/*
 * Prints the build's version name to standard output when run as a program.
 */
package com.miletro.hovmobile;

public class GetVersionCode {

    public static void main(String[] args) {
        System.out.println(BuildConfig.VERSION_NAME);
    }
}
