package com.miletro.hovmobile;

/**
 * Prints only the version string to standard output.
 */
public class GetVersionCode {

    public static void main(String[] args) {
        System.out.println("2.19.21");
    }
}
