package com.teltanix.reference.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Retrieves a hopefully accurate MAC address.
 */
public class MacAddress {
    private static String overrideCommand = null;

    // name of the interface whose MAC address is looked up
    private static String interfaceName = null;

    /**
     * The length of a MAC address as a String ("00:00:5E:00:53:01")
     */
    private static final int macLength = "00:00:5E:00:53:01".length();


    /**
     * @return The MAC address, uppercased, including colons, only one
     *         address, or null if one cannot be found.
     */
    public static String findMacAddress() {
        String ret = null;


        try {
            if (overrideCommand != null) {
                ret = runCommand(overrideCommand, null);
            } else {
                if (File.separatorChar == '/') {
                    ret = runCommand("/sbin/ifconfig", null);
                } else {
                    // presumably windows
                    ret = runCommand("ipconfig /all", null);
                }
            }

            // default interface to look for
            if (interfaceName == null) {
                interfaceName = "Ethernet";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret == null ? ret : extractMac(ret.toUpperCase());
    }

    /**
     * Extracts the first MAC address found after the interface name
     * in the command output, else before it, or from the start if the name is missing.
     *
     * @param input Uppercased command output
     * @return The MAC address with colons, or null if none was found
     */
    static String extractMac(String input) {
        String ret = null;

        if (input != null) {

            int pos = input.indexOf(interfaceName.toUpperCase());
            int i  = pos == -1 ? 0 : pos;
            for (; i <= input.length() - macLength; ++i) {
                String candidate = input.substring(i, i + macLength);
                if (candidate.length() < macLength) {
                    ret = null;
                    break;
                } else {
                    if (isMacAddress(candidate)) {
                        ret = candidate;
                        break;
                    }
                }
            }
            // net-tools 2 prints the address before the interface type
            if (ret == null && pos > 0) ret = extractMac(input.substring(0, pos));
        }

        if (ret != null)
            ret = ret.replace('-', ':');

        return ret;
    }

    static boolean isMacAddress(String s) {
        boolean ret = s.length() == macLength;
        char[] chars = s.toCharArray();
        for (int i = 0; (i < chars.length) && ret; i++) {
            char c = chars[i];
            // we only allow hex digits in every position except for every third
            if ((i % 3) == 1 || (i % 3) == 0) {
                if (!isHexDigit(c)) {
                    ret = false;
                }
            }
            // every third position must be a colon (:) or a dash (-)
            else if (c != ':' && c != '-') {
                ret = false;
            }
        }
        return ret;
    }

    static boolean isHexDigit(char c) {
        return (
                (c <= 57 && c >= 48) || (c <= 70 && c >= 65)
        );
    }


    /**
     * @param cmd Command to run
     * @param fallbackCommand Fallback command, run if the first one cannot be started
     * @return the sum of the buffered reader data
     * @throws IOException
     */
    static String runCommand(String cmd, String fallbackCommand) throws IOException {
        StringBuffer data = new StringBuffer();

        Process exec = null;

        try {
            exec = Runtime.getRuntime().exec(cmd);
        } catch (IOException ioe) {
            if (fallbackCommand == null) throw ioe;
            exec = Runtime.getRuntime().exec(fallbackCommand);
        }

        // Get the input stream and read from it

        BufferedReader br = new BufferedReader(new InputStreamReader(exec.getInputStream()));
        String line = null;


        while ((line = br.readLine()) != null) {
            data.append(line);
        }

        if (exec != null)
            exec.destroy();

        return data.toString();
    }


}
