/*
 * Finds a reachable messenger server and remembers it across launches. findServer first probes the
 * URL cached in the "server_settings" DataStore, then each built-in candidate in order, and stores
 * only a candidate that answers, through saveServerUrl. checkServer does each probe on the IO
 * dispatcher with a short-timeout OkHttp client: it calls /health and then the project config
 * endpoint. saveServerUrl, getCachedServerUrl and clearCache all act on the one DataStore the
 * process shares for that file.
 */
package com.velsarix.messenger.data.network

import android.content.Context
import android.util.Log
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.net.NetworkInterface
import java.util.concurrent.TimeUnit

/**
 * DataStore для кеширования URL сервера. Top-level, so every ServerDiscovery (the app's and one
 * made by a caller to write the setting) shares the process's one DataStore for the file.
 */
private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "server_settings")

/**
 * ServerDiscovery - автоматически находит доступный сервер
 * 
 * Как работает:
 * 1. Сначала проверяет кешированный URL (между запусками)
 * 2. Если он не работает, проверяет стандартные адреса
 * 3. Возвращает найденный сервер или null
 */
@Singleton
class ServerDiscovery @Inject constructor(
    private val context: Context
) {
    private val TAG = "ServerDiscovery"
    
    // Key for the single cached server URL; clearCache removes it along with every other entry in
    // the file.
    private val SERVER_URL_KEY = stringPreferencesKey("server_url")
    
    /**
     * OkHttp клиент для проверки доступности сервера
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(2, TimeUnit.SECONDS)
        .readTimeout(2, TimeUnit.SECONDS)
        .writeTimeout(2, TimeUnit.SECONDS)
        .callTimeout(3, TimeUnit.SECONDS)
        .build()
    
    /**
     * Основной метод - находит доступный сервер
     * 
     * @return ServerInfo с URL сервера или null если не найден
     */
    suspend fun findServer(): ServerInfo? {
        Log.d(TAG, "Starting server discovery...")
        
        // 1. Проверяю закешированный URL
        getCachedServerUrl()?.let { cachedUrl ->
            Log.d(TAG, "Trying cached server: $cachedUrl")
            // A cached URL that no longer answers is not deleted here; discovery moves on to the
            // standard list, and only a later success overwrites it.
            checkServer(cachedUrl)?.let { serverInfo ->
                Log.d(TAG, "✓ Cached server works!")
                // Returning here skips the standard list, and nothing is rewritten because the
                // cache already holds this URL.
                return serverInfo
            }
        }
        
        // 2. Пробуют стандартные URL
        for (url in getStandardUrls()) {
            Log.d(TAG, "Trying standard URL: $url")
            // Candidates are tried strictly in list order and the first that answers wins; each
            // failing try can cost up to the 3-second call timeout.
            checkServer(url)?.let { serverInfo ->
                Log.d(TAG, "✓ Found server at: $url")
                // Persisting before returning makes the next launch try this URL first.
                saveServerUrl(url)
                return serverInfo
            }
        }
        
        // 3. Нет найдено - возвращает null
        Log.e(TAG, "✗ Server not found!")
        // Reached only when the cache is empty or dead and every standard URL failed.
        return null
    }
    
    /**
     * Проверяю работоспособность серверу
     * 
     * @param baseUrl Базовый URL сервера (например http://10.0.2.2:5000)
     * @return ServerInfo если сервер работает, иначе null
     */
    private suspend fun checkServer(baseUrl: String): ServerInfo? {
        // Any exception, from a malformed URL to a timeout or refused connection, becomes null, so
        // the caller just moves to the next candidate.
        return try {
            val healthUrl = "$baseUrl/health"
            
            Log.d(TAG, "Checking health endpoint: $healthUrl")
            
            // The blocking execute() calls run on the IO dispatcher, so findServer can be called
            // from the main thread.
            withContext(Dispatchers.IO) {
                val request = Request.Builder()
                    .url(healthUrl)
                    .get()
                    .build()
                
                val response = client.newCall(request).execute()
                
                Log.d(TAG, "Response code: ${response.code} for $baseUrl")
                // Only the status code is needed from the health check, so the body is released at
                // once; isSuccessful still reads the stored code afterwards.
                response.close()
                
                // isSuccessful means a 2xx code: 200 goes on to the config request, while 404 or
                // 500 makes the server count as absent.
                if (response.isSuccessful) {
                    // Пытаюсь получить конфиг
                    val configUrl = "$baseUrl/api/config/project"
                    val configRequest = Request.Builder()
                        .url(configUrl)
                        .get()
                        .build()
                    
                    // If this config call throws, the outer catch makes the whole server count as
                    // unreachable even though /health passed.
                    val configResponse = client.newCall(configRequest).execute()
                    // use closes the config response on every path, including when reading the
                    // body throws.
                    val config = configResponse.use {
                        if (it.isSuccessful) parseConfig(it.body?.string()) else null
                    }
                    
                    // Пытаюсь определить имя проекта и версию
                    val projectName = config?.projectName ?: "Messenger"
                    // A missing config falls back to fixed defaults, so a server that only answers
                    // /health still yields a full ServerInfo.
                    val version = config?.version ?: "1.0.0"
                    val features = config?.features ?: emptyList()
                    
                    // The url field holds baseUrl without the /health suffix, so callers get the
                    // root and can append API paths to it.
                    ServerInfo(
                        url = baseUrl,
                        isLocal = isLocalIP(baseUrl),
                        version = version,
                        projectName = projectName,
                        features = features
                    )
                } else {
                    null
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Server check EXCEPTION for $baseUrl: ${e.javaClass.simpleName} - ${e.message}")
            e.printStackTrace()
            null
        }
    }
    
    /**
     * Стандартные URL для поиска сервера, в порядке проверки
     */
    private fun getStandardUrls(): List<String> {
        // findServer probes these from top to bottom and stops at the first success, so the order
        // sets their priority.
        return listOf(
            // Основной сервер
            "http://203.0.113.10:5000",
            
            // Эмулятор Android может обратиться к localhost хоста
            "http://10.0.2.2:5000",
            
            // Внешний домен
            "http://api.messenger.example:5000"
        )
    }
    
    /**
     * ===== ОПЦИОНАЛЬНЫЕ МЕТОДЫ ДЛЯ РАСШИРЕННОГО ПОИСКА =====
     */
    
    /**
     * Сканирует локальную подсеть на поиск сервера
     * 
     * @return ServerInfo если найден сервер, иначе null
     */
    private suspend fun scanLocalNetwork(): ServerInfo? {
        // Without a non-loopback IPv4 address there is no subnet to scan.
        val localIP = getLocalIPAddress() ?: return null
        // Keeps everything before the final dot, that is, the first three octets of the IPv4
        // address.
        val subnet = localIP.substringBeforeLast(".")
        
        Log.d(TAG, "Scanning subnet: $subnet.x")
        
        val ports = listOf(3000, 8080, 80)
        // Four host numbers times three ports gives at most 12 sequential checkServer calls, about
        // 36 seconds in the worst case at the 3-second call timeout.
        val priorityHosts = listOf(1, 43, 100, 254)
        
        // Проверяю стандартные хосты сначала
        for (host in priorityHosts) {
            for (port in ports) {
                val url = "http://$subnet.$host:$port"
                // A server found by the scan is returned without being written to the cache.
                checkServer(url)?.let { return it }
            }
        }
        
        return null
    }
    
    /**
     * Получает локальный IP адрес устройства
     */
    private fun getLocalIPAddress(): String? {
        return try {
            // Interfaces are walked in enumeration order and the first match is returned, so on a
            // device with several networks the choice depends on that order.
            val interfaces = NetworkInterface.getNetworkInterfaces()
            
            while (interfaces.hasMoreElements()) {
                val networkInterface = interfaces.nextElement()
                val addresses = networkInterface.inetAddresses
                
                while (addresses.hasMoreElements()) {
                    val address = addresses.nextElement()
                    
                    // Loopback addresses are skipped so the scan never targets the device itself.
                    if (!address.isLoopbackAddress && address != null) {
                        val hostAddress = address.hostAddress
                        // A colon in the textual form marks IPv6, so only an IPv4 address is
                        // returned.
                        if (hostAddress != null && hostAddress.indexOf(':') < 0) {
                            // это IPv4, не IPv6
                            return hostAddress
                        }
                    }
                }
            }
            null
        } catch (e: Exception) {
            // A failure to enumerate interfaces yields null, the same as having no address.
            Log.e(TAG, "Error getting local IP", e)
            null
        }
    }
    
    /**
     * Проверяю в локальной ли сети я
     */
    private fun isInLocalNetwork(): Boolean {
        val ip = getLocalIPAddress() ?: return false
        // Only the textual prefix of the first IPv4 address found is checked.
        return ip.startsWith("192.168.") || ip.startsWith("10.") || ip.startsWith("172.")
    }
    
    /**
     * Проверяю локальный ли IP адрес
     */
    private fun isLocalIP(url: String): Boolean {
        // Substring match on the whole URL string, not a parsed host; for example, a URL with
        // "localhost" anywhere in it counts as local.
        return url.contains("192.168.") || 
               url.contains("10.0.2.2") || 
               url.contains("localhost") ||
               url.contains("10.") ||
               url.contains("172.")
    }
    
    /**
     * Получает внешний домен с конфигурацией
     */
    private fun getExternalDomain(): String {
        return "https://messenger.example"
    }
    
    /**
     * Парсит JSON конфиг проекта
     */
    private fun parseConfig(json: String?): ProjectConfig? {
        // TODO: Использовать Gson/Moshi для парсинга
        return null
    }
    
    /**
     * Сохранение найденного URL сервера в DataStore
     * 
     * @param url URL сервера (например http://10.0.2.2:5000)
     */
    suspend fun saveServerUrl(url: String) {
        // edit applies the change atomically and suspends until it is written, so a following
        // getCachedServerUrl sees the new value.
        context.dataStore.edit { settings ->
            settings[SERVER_URL_KEY] = url
        }
        Log.d(TAG, "Saved server URL: $url")
    }
    
    /**
     * Получение закешированного URL сервера из DataStore
     * 
     * @return Закешированный URL или null если не найден
     */
    suspend fun getCachedServerUrl(): String? {
        // first() takes the current stored snapshot and stops collecting; an absent key gives
        // null, which findServer treats as no cache.
        return context.dataStore
            .data
            .map { preferences ->
                preferences[SERVER_URL_KEY]
            }
            .first()
    }
    
    /**
     * Очистка кеша сервера
     */
    suspend fun clearCache() {
        // clear() wipes every key in the file, not just the URL.
        context.dataStore.edit { settings ->
            settings.clear()
        }
        Log.d(TAG, "Cache cleared")
    }
}
