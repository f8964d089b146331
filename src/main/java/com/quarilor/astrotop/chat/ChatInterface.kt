package com.quarilor.astrotop.chat

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

/**
 * Hands a request summary to WhatsApp; the user picks the chat and sends it there.
 */
class ChatInterface {

    fun isWhatsAppInstalled(packageManager: PackageManager): Boolean {
        return try {
            packageManager.getPackageInfo(WHATSAPP_PACKAGE, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    fun sendMessageToWhatsApp(context: Context, message: String, packageManager: PackageManager) {
        // Without WhatsApp there is nothing to hand the message to.
        if (isWhatsAppInstalled(packageManager)) {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.setPackage(WHATSAPP_PACKAGE)
            intent.putExtra(Intent.EXTRA_TEXT, message)
            context.startActivity(intent)
        }
    }

    companion object {
        const val WHATSAPP_PACKAGE = "com.whatsapp"
    }
}
