/*
 * Stand-in for the video cache proxy library (com.danikula.videocache), which no registry here
 * serves: a small HTTP server on 127.0.0.1 that answers http://127.0.0.1:<port>/<encoded url> with
 * the video at that url, fetching it once into the app's cache folder and serving the cached copy
 * from then on.
 */
package com.danikula.videocache

import android.content.Context
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URL
import java.net.URLDecoder
import java.net.URLEncoder
import kotlin.concurrent.thread

class HttpProxyCacheServer(context: Context) {

    private val cacheDir = File(context.cacheDir, "video-cache").apply { mkdirs() }
    private val serverSocket = ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"))

    init {
        thread(isDaemon = true, name = "video-cache-proxy") {
            while (!serverSocket.isClosed) {
                val socket = serverSocket.accept()
                thread(isDaemon = true) { serve(socket) }
            }
        }
    }

    fun getProxyUrl(url: String) = "http://127.0.0.1:${serverSocket.localPort}/${URLEncoder.encode(url, "UTF-8")}"

    /** The cached copy of url, fetched first when there is none yet. */
    @Synchronized
    fun cachedFile(url: String): File {
        val file = File(cacheDir, Integer.toHexString(url.hashCode()) + ".video")
        if (!file.exists()) {
            val partial = File(cacheDir, file.name + ".download")
            URL(url).openStream().use { input -> partial.outputStream().use { input.copyTo(it) } }
            partial.renameTo(file)
        }
        return file
    }

    private fun serve(socket: Socket) = socket.use {
        val requestLine = it.getInputStream().bufferedReader().readLine() ?: return@use
        val output = it.getOutputStream()
        try {
            val url = URLDecoder.decode(requestLine.split(" ")[1].removePrefix("/"), "UTF-8")
            val file = cachedFile(url)
            output.write("HTTP/1.1 200 OK\r\nContent-Type: video/mp4\r\nContent-Length: ${file.length()}\r\nConnection: close\r\n\r\n".toByteArray())
            file.inputStream().use { input -> input.copyTo(output) }
        } catch (e: Exception) {
            output.write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".toByteArray())
        }
        output.flush()
    }
}
