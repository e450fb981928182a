package com.example.unitv.utils

/**
 * Esta classe centraliza as chaves (keys) que usamos para salvar dados no SharedPreferences.
 */
object Constants {

    // Nome do arquivo de preferências onde vamos salvar tudo
    const val PREFS_NAME = "UnitVPrefs"

    // Chaves para os dados do usuário logado
    const val KEY_USERNAME = "username"
    /**
     * Changing any of these string values leaves data saved under the old key unreadable.
     */
    const val KEY_PASSWORD = "password"
    const val KEY_BASE_URL = "baseUrl"
    const val KEY_IS_LOGGED_IN = "isLoggedIn"

    // ID persistido do servidor
    const val KEY_BASE_URL_ID = "key_base_url_id"

    // Chave para o ID do dispositivo
    const val KEY_DEVICE_ID = "deviceId"
}
