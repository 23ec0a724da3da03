package de.welneto.alkoholtester;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
