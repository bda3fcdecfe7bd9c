package com.example.qr_codescan;

import android.app.Activity;

/**
 * Stand-in for the QR code scanner, which needs a camera: a plain activity that only opens.
 */
public class MipcaActivityCapture extends Activity {
}
