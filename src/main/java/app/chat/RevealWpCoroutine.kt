package app.chat

import android.view.View
import com.app.screenlog.ui.wp.HomeWpActivity
import kotlinx.coroutines.delay
import kotlin.random.Random

/**
 * After three seconds, swaps the scanning layout for the results and starts the counters
 * with random targets.
 */
internal suspend fun revealWpCoroutine(activity: HomeWpActivity) {
        // If the scope is cancelled during the wait, the layouts and counters stay unchanged.
        delay(3000L)
        activity.binding.let {
            it.scanningLayout.visibility = View.GONE
            it.resultsLayout.visibility  = View.VISIBLE
        }
        Random.let {
            // Upper bounds are exclusive: medium is 6000–6999 and shortCount is 150–249.
            val medium = it.nextInt(6000, 7000)
            val shortCount = it.nextInt(150, 250)

           activity.binding.let {
               it.countersLayout.visibility = View.VISIBLE
               it.animationView.playAnimation()
           }
            // The short counter starts only when this one finishes.
            MediumCountTimer(medium,activity,shortCount).start()

        }

    }
