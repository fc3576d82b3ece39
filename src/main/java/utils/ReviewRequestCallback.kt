/*
 * Handles the completion of a review-info request. The result is read only when the task
 * succeeded, so task.result cannot throw here, and the flow is then launched on the stored
 * activity.
 */
package utils

import android.app.Activity
import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager

/** Launches the in-app review flow once its request succeeds; a failure is only logged. */
class ReviewRequestCallback(
    private val reviewManager: ReviewManager,
    private val activity: Activity
) : OnCompleteListener<ReviewInfo> {
    override fun onComplete(task: Task<ReviewInfo>) {
        if (task.isSuccessful) {
            reviewManager.launchReviewFlow(activity, task.result)
        } else {
            // A cancelled task is not successful and has a null exception, which logs as "null".
            Log.d("TAG", "Review request failed: " + task.exception)
        }
    }
}
