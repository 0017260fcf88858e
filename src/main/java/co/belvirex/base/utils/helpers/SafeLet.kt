package co.belvirex.base.utils.helpers

/**
 * Runs the block only when both values are non-null.
 */
inline fun <A : Any, B : Any, R> safeLet(first: A?, second: B?, block: (A, B) -> R): R? =
    if (first != null && second != null) block(first, second) else null
