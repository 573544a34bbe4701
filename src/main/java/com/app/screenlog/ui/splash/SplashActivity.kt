/*
 * Starts the splash screen. It inflates the layout into a ReverseProtoWriter binding and observes
 * the view model's navigationEvent. It hands SplashActivityLoad and SplashViewModelLoad to H_2.w
 * with the activity and view-model scopes, and requests Purchases customer info. It then sets the
 * content view, logs a hash of each signing certificate and sets up edge-to-edge drawing, with
 * insets handled on the root view.
 */
package com.app.screenlog.ui.splash

import insets.WindowInsetsListener
import dispatch.DispatchLambda
import app.callbacks.FunctionObserver
import D3.H_2
import D3.S_2
import app.activity.inject.InjectableActivity
import startup.SplashActivityLoad
import startup.SplashViewModelLoad
import bindings.ReverseProtoWriter

import android.os.Bundle
import android.util.Base64
import android.util.Log

import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope

import com.revenuecat.purchases.Purchases

import dagger.hilt.android.AndroidEntryPoint

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

import android.content.pm.PackageManager

@AndroidEntryPoint
class SplashActivity : InjectableActivity(2) {

    lateinit var binding: ReverseProtoWriter
    val viewModel: SplashViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        val view =
            layoutInflater.inflate(
                2131492910,
                null,
                false
            ) ?: throw NullPointerException("rootView")

        binding =
            ReverseProtoWriter(
                view as ConstraintLayout,
                29
            )

        // With the activity as owner, LiveData delivers events only while the activity is started,
        // and removes the observer when it is destroyed.
        viewModel.navigationEvent.observe(
            this,
            FunctionObserver(
                DispatchLambda(this@SplashActivity, 5),
                1
            )
        )

        H_2.w(lifecycleScope, null, null, SplashActivityLoad(this@SplashActivity, null), 3)

        val model = viewModel
        // viewModelScope is cancelled only when the view model is cleared, not when the activity
        // is recreated.
        H_2.w(model.viewModelScope, S_2.b, null, SplashViewModelLoad(model, null), 2)

        // Purchases.sharedInstance requires the SDK to have been configured earlier in the
        // process.
        Purchases
            .sharedInstance
            .getCustomerInfo(
                ReverseProtoWriter(this@SplashActivity, 4)
            )

        setContentView(binding.root)

        // Logs the Base64 SHA hash of each signing certificate
        try {
            val info =
                packageManager.getPackageInfo(
                    packageName,
                    PackageManager.GET_SIGNATURES
                )

            for (signature in info.signatures!!) {
                // "SHA" is the standard JCA alias for SHA-1. A new digest is created for each
                // certificate, so hashes never mix.
                val md = MessageDigest.getInstance("SHA")
                md.update(signature.toByteArray())
                // Base64.DEFAULT appends a line break, so each logged hash ends with a newline.
                val hash =
                    Base64.encodeToString(
                        md.digest(),
                        Base64.DEFAULT
                    )
                Log.d("SplashActivity", "printKeyHash() called $hash")
            }

        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }

        // Content is drawn under the system bars. Setting both appearance flags to false gives
        // light bar icons, which suit a dark background. The root's insets listener must then
        // supply any padding.
        enableEdgeToEdge()

        WindowCompat.setDecorFitsSystemWindows(
            window,
            false
        )

        val windowInsetsController =
            WindowCompat.getInsetsController(
                window,
                window.decorView
            )

        windowInsetsController.isAppearanceLightStatusBars =
            false

        windowInsetsController.isAppearanceLightNavigationBars =
            false

        ViewCompat
            .setOnApplyWindowInsetsListener(
                binding.root,
                WindowInsetsListener(8)
            )
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}
