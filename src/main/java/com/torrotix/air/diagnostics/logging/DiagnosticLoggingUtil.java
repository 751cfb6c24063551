/*
 * Writes a snapshot of the running process's environment to a log4j logger: heap usage, network
 * interfaces with their MAC and IP addresses, operating system, Java runtime and launch flags,
 * processor count, working directory and time zone. Each public static method stands alone, reads
 * its values when called and shares only the class logger, so callers may invoke any subset in any
 * order. Socket errors while reading network data are logged, not thrown.
 */
package com.torrotix.air.diagnostics.logging;

import com.torrotix.commons.fileutils.FileUtils;

import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.List;
import java.util.TimeZone;

import org.apache.log4j.Logger;

public class DiagnosticLoggingUtil {
    private static final Logger logger = Logger.getLogger(DiagnosticLoggingUtil.class);

    public static void logJVMMemoryUsage() {
        long freeMemory = Runtime.getRuntime().freeMemory();
        long totalMemory = Runtime.getRuntime().totalMemory();
        // The cast to double comes before the division, because dividing the longs would give 0
        // whenever any memory is in use; with 30 MB free of 128 MB the ratio is 0.234375, and the
        // int cast truncates 23.4375 to 23.
        int percentMemoryFree = (int) (((double) freeMemory / totalMemory) * 100.0);

        logger.info(String.format(
            "JVM memory usage: %d%% free -- %s out of %s total.",
            percentMemoryFree,
            FileUtils.getMegaBytes(freeMemory),
            FileUtils.getMegaBytes(totalMemory)));

        long maxMemory = Runtime.getRuntime().maxMemory();
        // Runtime.maxMemory returns Long.MAX_VALUE when the heap has no inherent limit, so that
        // value gets its own message instead of a huge megabyte figure.
        if (maxMemory != Long.MAX_VALUE) {
            logger.info("JVM max memory: " + FileUtils.getMegaBytes(maxMemory));
        }
        else {
            logger.info("JVM max memory: no inherent limit");
        }
    }

    public static void logNetworkInfo() {
        Enumeration<NetworkInterface> networkInterfaces;
        try {
            networkInterfaces = NetworkInterface.getNetworkInterfaces();
            // A null enumeration is treated like an error and ends the method before the loop
            // below could dereference it.
            if (networkInterfaces == null) {
                logger.warn("Could not get network interfaces.");
                return;
            }
        }
        catch (SocketException e) {
            logger.error("Could not log network info.", e);
            return;
        }

        while (networkInterfaces.hasMoreElements()) {
            NetworkInterface network = networkInterfaces.nextElement();
            if (network == null) {
                continue;
            }

            logger.info("NIC: " + network.getDisplayName());

            {
                // Each continue in this block moves on to the next NIC, so a NIC whose MAC address
                // cannot be read also gets no IP address lines.
                try {
                    byte[] hardwareAddress = network.getHardwareAddress();
                    if (hardwareAddress == null) {
                        logger.warn("Could not get MAC address for NIC: " + network.getDisplayName());
                        continue;
                    }

                    StringBuilder sb = new StringBuilder();
                    for (byte b : hardwareAddress) {
                        // %02X prints a byte's unsigned value as two uppercase hex digits, so a
                        // byte of -85 becomes "AB:".
                        sb.append(String.format("%02X:", b));
                    }

                    // Removes the trailing colon; a zero-length address leaves the builder empty
                    // and logs an empty MAC.
                    if (sb.length() > 0) {
                        sb.deleteCharAt(sb.length() - 1);
                    }

                    logger.info("  MAC address: " + sb.toString());
                }
                catch (SocketException e) {
                    logger.error("Could not get MAC address for NIC: " + network.getDisplayName(), e);
                    continue;
                }
            }

            Enumeration<InetAddress> inetAddresses = network.getInetAddresses();
            if (inetAddresses == null) {
                logger.warn("Could not get inet addresses for NIC: " + network.getDisplayName());
                continue;
            }

            while (inetAddresses.hasMoreElements()) {
                InetAddress inetAddress = inetAddresses.nextElement();

                String ipAddress = inetAddress.getHostAddress();
                logger.info("  IP address: " + ipAddress);
            }
        }
    }

    public static void logOS() {
        String osName = System.getProperty("os.name");
        String osVersion = System.getProperty("os.version");
        logger.info("OS: " + osName + " " + osVersion);
    }

    public static void logJava() {
        String vendor = System.getProperty("java.vendor");
        logger.info("Java Vendor: " + vendor);


        StringBuilder javaVersion = new StringBuilder("Java version ");
        javaVersion.append(System.getProperty("java.version"));
        javaVersion.append(" (");
        javaVersion.append(System.getProperty("java.runtime.version"));
        javaVersion.append(")");
        // Logger.info takes an Object, so the builder is logged as its text.
        logger.info(javaVersion);

        String javaHome = System.getProperty("java.home");
        logger.info("Java Home: " + javaHome);

        RuntimeMXBean runtimeMxBean = ManagementFactory.getRuntimeMXBean();
        List<String> argumentList = runtimeMxBean.getInputArguments();
        // Puts each JVM input argument on its own indented line; with no arguments the message is
        // just the label.
        String javaFlags = "";
        for (String argument : argumentList) {
            javaFlags = javaFlags + "\n    " + argument;
        }
        logger.info("Java Arguments:" + javaFlags);
    }

    public static void logAvailableProcessors() {
        logger.info("Processors available to JVM: " + Runtime.getRuntime().availableProcessors());
    }

    public static void logWorkingDirectory() {
        // user.dir holds the directory the JVM was started from.
        logger.info("Working Directory: " + System.getProperty("user.dir"));
    }

    public static void logTimezone() {
        Calendar now = Calendar.getInstance();
        TimeZone timezone = now.getTimeZone();
        // Asking whether the current instant is in daylight time picks the zone's daylight or
        // standard long name, so the logged name matches the present season.
        boolean inDaylightSavings = timezone.inDaylightTime(now.getTime());
        logger.info("Timezone: " + timezone.getDisplayName(inDaylightSavings, TimeZone.LONG));
    }
}
