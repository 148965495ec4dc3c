package com.melnovio.booster.clean.master.util;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * CPU load from the "cpu" line of /proc/stat: the busy share of the jiffies since the previous
 * sample. The previous sample is static because callers make a new CPULoad for every reading.
 * An unreadable /proc/stat reads as 0.
 */
public class CPULoad {

    private static final long MIN_SAMPLE_GAP_MS = 500;

    private static long lastTotal;
    private static long lastIdle;
    private static long lastSampleTime;
    private static float lastUsage;

    /**
     * Returns {used %, total %, free %}.
     */
    public double[] readUsage() {
        double used = readCPUUsage() * 100.0;
        return new double[]{used, 100.0, 100.0 - used};
    }

    /**
     * Returns the busy fraction, 0 to 1.
     */
    public float readCPUUsage() {
        synchronized (CPULoad.class) {
            long now = System.currentTimeMillis();
            // Two readings close together share one sample, since a few ms hold too few jiffies.
            if (lastSampleTime != 0 && now - lastSampleTime < MIN_SAMPLE_GAP_MS) {
                return lastUsage;
            }
            try {
                BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"));
                String line = reader.readLine();
                reader.close();
                String[] toks = line.trim().split("\\s+");
                long total = 0;
                for (int i = 1; i < toks.length; i++) {
                    total += Long.parseLong(toks[i]);
                }
                // idle plus iowait
                long idle = Long.parseLong(toks[4]) + (toks.length > 5 ? Long.parseLong(toks[5]) : 0);
                long dTotal = total - lastTotal;
                long dIdle = idle - lastIdle;
                if (dTotal > 0) {
                    lastUsage = (float) (dTotal - dIdle) / dTotal;
                    lastTotal = total;
                    lastIdle = idle;
                    lastSampleTime = now;
                }
            } catch (Exception e) {
                return 0f;
            }
            return lastUsage;
        }
    }
}
