/*
 * Keeps a persistent queue of image-generation jobs: each enqueued job gets its own directory
 * holding copies of its input files, and the job list is saved to a JSON journal on every change
 * except progress-text updates. A state flow exposes the list, and a conflated channel wakes the
 * drain loop whenever the list, a job's completion or the concurrency limit changes. drain picks
 * jobs under the lock, marks them RUNNING, runs them concurrently and records success or failure.
 * Because drain resumes every RUNNING job it is not already running, recoverInterrupted must run
 * before it, so ticketless jobs fail instead of being sent again.
 */
package de.belvirio.fapp

import java.io.File
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.util.UUID
import java.util.concurrent.CancellationException

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import org.json.JSONArray

/**
 * Constructing the queue reads the journal at once, so a malformed journal makes construction
 * throw.
 */
internal class GenerationQueue(private val directory: File) {
    /**
     * Guards every read-modify-write of the job list; code inside it never suspends.
     */
    private val lock = Any()
    /**
     * A second concurrent drain call waits here until the first loop has finished.
     */
    private val runner = Mutex()
    /**
     * Conflated, so repeated signals collapse into one pending wakeup and trySend never fails for
     * a full buffer.
     */
    private val changed = Channel<Unit>(Channel.CONFLATED)
    private val journal = File(directory, "queue.json")
    /**
     * journal is declared above, so it is already set when this initializer calls readJobs.
     */
    private val mutableJobs = MutableStateFlow(readJobs())
    private var concurrentJobs = 1
    val jobs = mutableJobs.asStateFlow()

    fun setConcurrentJobs(count: Int) {
        synchronized(lock) {
            // For example, 0 becomes 1 and 9 becomes 4; the signal lets drain start more waiting
            // jobs at once after a raise.
            concurrentJobs = count.coerceIn(1, MAX_CONCURRENT_JOBS)
            changed.trySend(Unit)
        }
    }

    /**
     * Files are copied outside the lock; in TRY_ON mode a null clothing file throws
     * IllegalArgumentException after the directory was created, and the catch below removes it.
     */
    fun enqueue(options: FalApi.GenerationOptions, input: File, clothing: File?, keyUri: String): QueuedGeneration {
        val id = UUID.randomUUID().toString()
        val jobDirectory = File(directory, id)
        jobDirectory.mkdirs()
        return try {
            val storedInput = input.copyTo(File(jobDirectory, "input"))
            val storedClothing = if (options.effect.mode == EffectMode.TRY_ON) {
                requireNotNull(clothing).copyTo(File(jobDirectory, "clothing"))
            } else {
                null
            }
            synchronized(lock) {
                // Deleted entries still count, so numbers 3 and 7 give 8, and an empty list gives
                // 1; doing this inside the lock keeps concurrent enqueues from sharing a number.
                val number = jobs.value.maxOfOrNull { it.number }?.plus(1) ?: 1
                val job = QueuedGeneration(
                    id = id,
                    number = number,
                    // The image data lives in the job directory, not in the journal.
                    options = options.copy(inputBytes = ByteArray(0), clothingBytes = null),
                    input = storedInput,
                    clothing = storedClothing,
                    keyUri = keyUri,
                )
                publish(jobs.value + job)
                job
            }
        } catch (failure: Exception) {
            // Any failure, including a journal write in publish, leaves no orphaned job directory.
            jobDirectory.deleteRecursively()
            throw failure
        }
    }

    /**
     * deleteEntries expects its caller to hold the lock, as all three public deletes do.
     */
    fun deleteEntry(id: String) = synchronized(lock) { deleteEntries(setOf(id)) }

    fun deleteAllEntries() = synchronized(lock) {
        deleteEntries(jobs.value.filterNot { it.deleted }.map { it.id }.toSet())
    }

    fun deleteCompletedEntries() = synchronized(lock) {
        deleteEntries(
            jobs.value
                .filter { !it.deleted && it.state == GenerationState.SUCCEEDED }
                .map { it.id }
                .toSet(),
        )
    }

    private fun deleteEntries(ids: Set<String>) {
        // Ids that are unknown or already deleted are ignored; if none remain, nothing is
        // published.
        val deleted = jobs.value.filter { it.id in ids && !it.deleted }
        if (deleted.isEmpty()) return
        publish(jobs.value.map { job ->
            if (job.id in ids) {
                // Waiting jobs become CANCELLED so drain never picks them; running and finished
                // jobs keep their state.
                job.copy(
                    deleted = true,
                    state = if (job.state == GenerationState.WAITING) GenerationState.CANCELLED else job.state,
                    status = if (job.state == GenerationState.WAITING) "Entfernt" else job.status,
                )
            } else {
                job
            }
        })
        // A running job's files are still in use, so drain removes them when it ends.
        deleted.filter { it.state != GenerationState.RUNNING }.forEach { File(directory, it.id).deleteRecursively() }
    }

    /**
     * Without a result, the job's status stays as it was.
     */
    fun recordGallerySave(id: String, uri: String) = update(id) { job ->
        val result = job.result?.copy(galleryLocation = uri, saveError = null)
        job.copy(result = result, status = result?.status ?: job.status)
    }

    /**
     * execute gets the job, a status callback that only updates the flow, and a ticket callback
     * that is persisted so recovery can tell the job reached the server.
     */
    suspend fun drain(execute: suspend (QueuedGeneration, (String) -> Unit, (FalApi.QueueTicket) -> Unit) -> SavedGeneration) {
        runner.withLock {
            coroutineScope {
                val active = linkedMapOf<String, Deferred<Unit>>()
                while (true) {
                    currentCoroutineContext().ensureActive()
                    // Removing finished entries frees their slots before the next pick.
                    active.filterValues { it.isCompleted }.forEach { (id, job) -> job.await(); active.remove(id) }
                    val next = synchronized(lock) {
                        if (active.size < MAX_CONCURRENT_JOBS) {
                            // Resumed RUNNING jobs come first and are bounded only by
                            // MAX_CONCURRENT_JOBS; with a limit of 1 and two resumed jobs, both
                            // run.
                            val job = jobs.value.firstOrNull {
                                it.state == GenerationState.RUNNING && it.id !in active
                            } ?: if (active.size < concurrentJobs) {
                                jobs.value.firstOrNull {
                                    it.state == GenerationState.WAITING
                                }
                            } else {
                                null
                            }
                            // Marking the job RUNNING inside the lock keeps the next scan from
                            // picking it twice.
                            job?.copy(state = GenerationState.RUNNING, status = "Bereite Bild vor …")?.also { replace(it) }
                        } else {
                            null
                        }
                    }
                    // With nothing to start, the loop ends when idle; otherwise it suspends until
                    // a publish, a limit change or a completion signals.
                    if (next == null) {
                        if (active.isEmpty()) break
                        changed.receive()
                        continue
                    }
                    val job = async<Unit> {
                        try {
                            val saved = execute(
                                next,
                                { status -> update(next.id, persist = false) { it.copy(status = status) } },
                                { ticket -> update(next.id) { it.copy(ticket = ticket) } },
                            )
                            update(next.id) {
                                it.copy(
                                    state = GenerationState.SUCCEEDED,
                                    status = saved.status,
                                    result = saved,
                                )
                            }
                            // On success, only the input copies are discarded; the result lives on
                            // in the journal.
                            File(directory, next.id).deleteRecursively()
                        } catch (failure: CancellationException) {
                            throw failure
                        } catch (failure: Exception) {
                            update(next.id) {
                                it.copy(state = GenerationState.FAILED, status = failure.message ?: "Generierung fehlgeschlagen")
                            }
                            // A job removed while it ran keeps its files until it ends; see deleteEntries.
                            if (jobs.value.first { it.id == next.id }.deleted) File(directory, next.id).deleteRecursively()
                        }
                    }
                    active[next.id] = job
                    // The wakeup lets the loop reuse the freed slot.
                    job.invokeOnCompletion { changed.trySend(Unit) }
                }
            }
        }
    }

    // A running job without a ticket may or may not have reached the server, so it is not resent.
    fun recoverInterrupted() = synchronized(lock) {
        // Jobs with a ticket stay RUNNING so the next drain resumes them.
        publish(jobs.value.map { job ->
            if (job.state != GenerationState.RUNNING || job.ticket != null) {
                job
            } else {
                job.copy(
                    state = GenerationState.FAILED,
                    status = "Beim Senden unterbrochen; Auftragsstatus unklar. Kein automatisches erneutes Senden.",
                )
            }
        })
    }

    /**
     * With persist false, the journal keeps the older status until the next persisted change.
     */
    private fun update(id: String, persist: Boolean = true, transform: (QueuedGeneration) -> QueuedGeneration) = synchronized(lock) {
        publish(jobs.value.map { if (it.id == id) transform(it) else it }, persist)
    }

    private fun replace(job: QueuedGeneration) {
        publish(jobs.value.map { if (it.id == job.id) job else it })
    }

    /**
     * The list is written to a temporary file, synced, then atomically moved over the journal, so
     * the journal holds either the old or the new list; on an I/O error this throws before the
     * flow changes.
     */
    private fun publish(value: List<QueuedGeneration>, persist: Boolean = true) {
        if (persist) {
            directory.mkdirs()
            val temporary = File(directory, "queue.tmp")
            temporary.outputStream().use { output ->
                output.write(JSONArray(value.map(GenerationJson::encodeJob)).toString().toByteArray())
                output.fd.sync()
            }
            Files.move(
                temporary.toPath(),
                journal.toPath(),
                StandardCopyOption.ATOMIC_MOVE,
                StandardCopyOption.REPLACE_EXISTING,
            )
        }
        mutableJobs.value = value
        changed.trySend(Unit)
    }

    private fun readJobs(): List<QueuedGeneration> {
        // A missing journal means an empty queue.
        if (!journal.exists()) return emptyList()
        val array = JSONArray(journal.readText())
        return (0 until array.length()).map { GenerationJson.decodeJob(array.getJSONObject(it)) }
    }

    companion object {
        const val MAX_CONCURRENT_JOBS = 4
    }
}
