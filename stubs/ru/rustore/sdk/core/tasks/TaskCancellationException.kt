// Stand-in for the RuStore SDK core's TaskCancellationException (ru.rustore.sdk.core.tasks).
package ru.rustore.sdk.core.tasks

class TaskCancellationException : RuntimeException("task canceled")
