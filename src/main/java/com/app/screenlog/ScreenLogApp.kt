package com.app.screenlog

import android.app.Application

/** The app's Application: named in the manifest, started before the launcher activity. */
class ScreenLogApp : Application()
