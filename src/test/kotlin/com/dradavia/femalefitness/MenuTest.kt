/*
 * Opens the menu from a plan and checks its version text and the intents behind its three buttons.
 * Invite gives a share chooser carrying the app's listing link. Rate gives a dialog whose positive
 * button opens that link. Support gives a mail chooser whose body lists package, version, device
 * and SDK.
 */
package com.dradavia.femalefitness

import android.app.AlertDialog
import android.content.Intent
import com.dradavia.femalefitness.ui.MenuFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

class MenuTest : AppTest() {

    /** The intent a chooser (or a chooser around a chooser) offers. */
    private fun offered(intent: Intent): Intent =
        if (intent.action == Intent.ACTION_CHOOSER) offered(intent.getParcelableExtra(Intent.EXTRA_INTENT)!!) else intent

    @Test
    fun theMenuInvitesRatesAndWritesToSupport() {
        openPlan(R.id.btn_basic)
        tap(R.id.btn_Report)
        assertTrue(screen() is MenuFragment)
        assertEquals("Version: 1.2", text(R.id.txtVer))

        tap(R.id.btn_Invite)
        val invite = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, invite.action)
        assertEquals(Intent.ACTION_SEND, offered(invite).action)
        assertEquals("https://play.google.com/store/apps/details?id=com.dradavia.femalefitness",
            offered(invite).getStringExtra(Intent.EXTRA_TEXT))

        tap(R.id.btn_Rate)
        val rate = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(rate.isShowing)
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("https://play.google.com/store/apps/details?id=com.dradavia.femalefitness",
            shadowOf(activity).nextStartedActivity.dataString)

        tap(R.id.btn_Support)
        val mail = offered(shadowOf(activity).nextStartedActivity)
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:", mail.dataString)
        assertEquals(listOf("support@mail.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        val body = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        // The device line depends on the environment, so only the fixed lines around it are
        // matched; the SDK line must read 35.
        assertTrue(body, body.contains("Package: com.dradavia.femalefitness\nVersion: 1.2\nDevice: "))
        assertTrue(body, body.endsWith("SDK: 35\n"))
    }
}
