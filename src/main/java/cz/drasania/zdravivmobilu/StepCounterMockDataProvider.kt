/*
 * Supplies a mocked step-counter response, gated by isMockEnabled. The JSON comes from the saved
 * ConfigUtils.stepCounterMockJson when it is not blank, otherwise from the bundled asset. Parse
 * failures give null instead of throwing.
 */
package cz.drasania.zdravivmobilu

import cz.drasania.zdravivmobilu.network.database.TypeConvertors
import cz.drasania.zdravivmobilu.network.model.StepCounterRes

object StepCounterMockDataProvider {
    fun isMockEnabled(): Boolean = false
    private const val DEFAULT_ASSET_PATH = "mock/stepcounter_google_health.json"

    fun loadMockResponse(): StepCounterRes? {
        if (!isMockEnabled()) return null
        val json = getActiveJson() ?: return null
        return parse(json)
    }

    fun parse(json: String?): StepCounterRes? {
        if (json.isNullOrBlank()) return null
        return runCatching { TypeConvertors().udajeFromJson(json) }.getOrNull()
    }

    /**
     * Unlike getActiveJson, a saved blank string is returned as is here. Only null falls back to
     * the asset, and a missing asset yields an empty string.
     */
    fun getEditorSeed(): String =
        ConfigUtils.stepCounterMockJson ?: loadDefaultAssetJson().orEmpty()

    fun saveJson(json: String?) {
        ConfigUtils.stepCounterMockJson = json
    }

    private fun getActiveJson(): String? {
        val saved = ConfigUtils.stepCounterMockJson
        if (!saved.isNullOrBlank()) return saved
        return loadDefaultAssetJson()
    }

    private fun loadDefaultAssetJson(): String? =
        runCatching { FileUtils.getJson(DEFAULT_ASSET_PATH) }.getOrNull()
            ?.takeIf { it.isNotBlank() }
}
