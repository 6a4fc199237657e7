// Stand-in for the esafirm image picker's ReturnMode, which no registry serves here: only the value the app uses.
package com.esafirm.imagepicker.features;

public enum ReturnMode {
    /** Return as soon as an image is picked (what the system document picker always does). */
    ALL
}
