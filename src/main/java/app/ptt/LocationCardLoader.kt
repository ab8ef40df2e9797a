/*
 * Fetches device location data on the IO dispatcher. If the panel still shows the same binding and
 * the container is still attached, it fills the container with info rows and a map button. A
 * failed fetch leaves the card hidden and empty.
 */
package app.ptt

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.Pair

/**
 * Memuat status lokasi perangkat + tombol "BUKA PETA" ke [container], selama panel
 * masih menampilkan [binding] dan [container] masih terpasang di jendela.
 */
suspend fun InfoPanel.loadLocationCard(binding: Pair<*, *>, container: LinearLayout, channel: String, accessToken: String) {
    // Gagal memuat: kartu tidak diisi.
    val data = runCatching {
        withContext(Dispatchers.IO) { fetchDeviceLocation(binding, channel, accessToken) }
    }.getOrNull() ?: return
    // A newer selection may have replaced binding while the fetch ran, so stale data is dropped
    // here.
    if (selection.current() != binding) return
    if (!container.isAttachedToWindow) return

    container.visibility = View.VISIBLE

    val location = data.optJSONObject("location")
    val consent = data.optBoolean("consent")
    val accent = android.graphics.Color.rgb(0x78, 0xf6, 0xff)

    // Ringkasan lokasi: status consent, atau label tempat bila ada lokasi.
    val statusValue = when {
        // Consent is checked first, so a location is ignored in this row when consent is false.
        !consent -> "belum diizinkan"
        location == null -> "belum tersedia"
        else -> ChannelUtils.buildLocationLabel(location).ifBlank { "Lokasi perangkat" }
    }
    addInfoRow(container, "LOKASI PERANGKAT", statusValue, accent)

    if (location != null) {
        addInfoRow(container, "LOKASI TERAKHIR", location.optString("capturedAt"), accent)
        // The accuracy is truncated toward zero, so 12.8 becomes "±12 m". A missing value is NaN,
        // which toInt turns into 0. Flags are appended in order, for example "±12 m · perkiraan".
        addInfoRow(container, "AKURASI",
            "±" + location.optDouble("accuracyMeters").toInt() + " m" +
                (if (location.optBoolean("approximate")) " · perkiraan" else "") +
                (if (location.optBoolean("mock")) " · simulasi" else ""),
            accent)
    }

    // Tombol buka peta.
    if (location != null) {
        container.addView(TextView(context).apply {
            text = "BUKA PETA"
            textSize = 12f
            setTextColor(android.graphics.Color.rgb(0x78, 0xf6, 0xff))
            setPadding(0, 12, 0, 12)
            setOnClickListener { openMapLink(location, this, this@loadLocationCard) }
        })
    }
}
