// Stands in for VasDolly's com.tencent.vasdolly.common.Pair (an immutable pair of values).
package com.tencent.vasdolly.common;

public final class Pair<A, B> {
    private final A first;
    private final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }
}
