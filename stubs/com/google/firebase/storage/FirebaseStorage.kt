// Stand-in for Firebase Storage (not served here): a small working replacement, not the real client.
// Objects are files under <files dir>/firebase-storage/<path>; a download URL is the file's file:// Uri.
// Tasks answer through the real play-services Tasks (listeners run on the main looper).
package com.google.firebase.storage

import android.content.Context
import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseException
import java.io.File

class FirebaseStorage private constructor() {
    val reference: StorageReference get() = StorageReference(this, "")

    internal val root: File by lazy { File(appContext().filesDir, "firebase-storage") }

    // The context of the initialised FirebaseApp, else the running Application.
    private fun appContext(): Context = runCatching { FirebaseApp.getInstance().applicationContext }.getOrNull()
        ?: Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context

    companion object {
        private val shared by lazy { FirebaseStorage() }
        @JvmStatic fun getInstance(): FirebaseStorage = shared
    }
}

class StorageReference internal constructor(val storage: FirebaseStorage, val path: String) {
    private val file get() = File(storage.root, path)

    fun child(pathString: String) =
        StorageReference(storage, (path.split('/') + pathString.split('/')).filter { it.isNotEmpty() }.joinToString("/"))

    fun putBytes(bytes: ByteArray): Task<UploadTask.TaskSnapshot> = putBytes(bytes, StorageMetadata.Builder().build())

    fun putBytes(bytes: ByteArray, metadata: StorageMetadata): Task<UploadTask.TaskSnapshot> = answer {
        require(path.isNotEmpty()) { "Cannot upload to the root reference." }
        file.parentFile!!.mkdirs()
        file.writeBytes(bytes)
        UploadTask.TaskSnapshot(this, metadata)
    }

    val downloadUrl: Task<Uri> get() = answer { Uri.fromFile(file.takeIf { it.isFile } ?: throw notFound()) }

    fun delete(): Task<Void?> = answer { if (!file.delete()) throw notFound(); null }

    /**
     * Failures here are plain FirebaseException, whereas Firebase Storage raises a
     * StorageException with the code ERROR_OBJECT_NOT_FOUND.
     */
    private fun notFound() = FirebaseException("Object does not exist at location: $path")

    /**
     * The work runs on the calling thread, and the returned Task has already finished, unlike
     * Firebase Storage, which does its work in the background.
     */
    private fun <T> answer(block: () -> T): Task<T> =
        try { Tasks.forResult(block()) } catch (e: Exception) {
            Tasks.forException(e as? FirebaseException ?: FirebaseException(e.message ?: e.toString(), e))
        }
}

class StorageMetadata private constructor(val contentType: String?) {
    class Builder {
        private var contentType: String? = null
        fun setContentType(contentType: String?) = apply { this.contentType = contentType }
        fun build() = StorageMetadata(contentType)
    }
}

class UploadTask private constructor() {
    class TaskSnapshot internal constructor(val storage: StorageReference, val metadata: StorageMetadata)
}
