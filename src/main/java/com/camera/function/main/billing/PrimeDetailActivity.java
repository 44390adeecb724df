package com.camera.function.main.billing;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cool.ios.camera.R;

/**
 * The subscription terms, opened from the link on the prime screen.
 */
public class PrimeDetailActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prime_detail);
    }
}
