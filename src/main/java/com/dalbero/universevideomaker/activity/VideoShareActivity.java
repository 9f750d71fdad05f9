/*
 * Share screen; adds nothing to BaseActivity's banner loading.
 */
package com.dalbero.universevideomaker.activity;

public class VideoShareActivity extends BaseActivity {
}
