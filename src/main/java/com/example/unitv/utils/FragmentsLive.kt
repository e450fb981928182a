package com.example.unitv.utils

object FragmentsLive {

    private const val hexString =
        "68747470733A2F2F737570657270726F2E7061696E656C6D61737465722E6C6F6C2F"

    private const val M3uInterno = 0x44

    // Decodes a hex string, two digits per character
    private fun decodeHex(hex: String): String {
        val output = StringBuilder()
        for (i in hex.indices step 2) {
            val str = hex.substring(i, i + 2)
            output.append(str.toInt(16).toChar())
        }
        return output.toString()
    }

    // Compares the value against the decoded constant
    fun a(v: String): Boolean =
        v == decodeHex(hexString)

    fun validarTamanhoHex() {
    }
}
