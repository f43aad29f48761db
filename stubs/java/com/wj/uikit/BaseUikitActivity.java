// Stand-in for the camera vendor's UI kit: the base activity its screens and the app's device screens extend.
package com.wj.uikit;

import androidx.appcompat.app.AppCompatActivity;

public class BaseUikitActivity extends AppCompatActivity {
}
