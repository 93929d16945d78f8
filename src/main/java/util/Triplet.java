/*
 * Holds three values of independent types, each read and replaced through its own getter and
 * setter; nothing checks or copies them.
 */
package util;

/**
 * A mutable triplet, like Pair.
 */
public class Triplet<F,S,T> {
	F first;
	S second;
	T third;

	public Triplet(F f, S s, T t){
		this.first=f;
		this.second=s;
		this.third=t;
	}

	public F getFirst() {
		return first;
	}

	public void setFirst(F f) {
		this.first=f;
	}

	public S getSecond() {
		return second;
	}

	public void setSecond(S s) {
		this.second=s;
	}

	public T getThird() {
		return third;
	}

	public void setThird(T t) {
		this.third=t;
	}
}
