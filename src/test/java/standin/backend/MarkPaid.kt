package standin.backend

/** The payment provider's side, which only tests play: the order is paid (status 4). */
fun BackendServer.markPaid(orderId: String) {
    orders.computeIfPresent(orderId) { _, order -> order.copy(status = 4) }
}
