/*
 * Wraps any failure to build or send an email, keeping the cause.
 */
package ag.orbia.common.infrastructure.email

class EmailNotSentException(cause: Throwable) : RuntimeException(cause)
