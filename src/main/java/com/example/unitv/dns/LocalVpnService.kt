/*
 * Each start command rebuilds the VPN interface with one address and the DNS server from the "DNS"
 * extra, closing any previous interface first; onDestroy closes the last one.
 */
package com.example.unitv.dns

import android.content.Intent
import android.net.VpnService
import android.os.ParcelFileDescriptor
import android.util.Log

/** A VPN interface whose only job is to give the device the DNS server chosen on the home screen. */
class LocalVpnService : VpnService() {

    private var vpnInterface: ParcelFileDescriptor? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val dns = intent?.getStringExtra("DNS")
        // A missing or blank address stops the service instead of building an interface.
        if (dns.isNullOrBlank()) {
            stopSelf()
            return START_NOT_STICKY
        }
        vpnInterface?.close()
        vpnInterface = try {
            // establish may throw; the failure is only logged and the interface stays null.
            Builder().setSession("DNS $dns").addAddress(VPN_ADDRESS, 32).addDnsServer(dns).establish()
        } catch (e: Exception) {
            Log.w("LocalVpnService", "VPN não estabelecida: ${e.message}")
            null
        }
        return START_STICKY
    }

    override fun onDestroy() {
        vpnInterface?.close()
        vpnInterface = null
        super.onDestroy()
    }

    companion object {
        private const val VPN_ADDRESS = "10.111.0.2"
    }
}
