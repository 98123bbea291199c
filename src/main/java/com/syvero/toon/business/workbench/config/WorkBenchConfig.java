package com.syvero.toon.business.workbench.config;

/**
 * The workbench's personal entries of the current edition: names and icons, paired by index.
 */
public class WorkBenchConfig {

    public static String[] WorkBenchPersonalName = new String[0];
    public static int[] WorkBenchPersonalIcon = new int[0];
}
