/*
 * Main screen; adds nothing to BaseActivity's banner loading.
 */
package com.dalbero.universevideomaker.activity;

public class MainActivity extends BaseActivity {
}
