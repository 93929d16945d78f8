/*
 * Mutable generic holder of two values of independent types, with a getter and setter for each.
 */
package util;

import java.util.ArrayList;
import java.util.Collection;

public class Pair<P,S> {
	P first;
	S second;

	public Pair(P p,S s){
		this.first= p;
		this.second=s;
	}
	public P getFirst() {
		return first;
	}

	public void setFirst(P p) {
		this.first=p;
	}
	public S getSecond() {
		return second;
	}

	public void setSecond(S s) {
		this.second=s;
	}
	
	/**
	 * Compares both members with their own equals; first and second must be non-null here and in
	 * toString.
	 */
	public boolean equals(Pair<P,S> p){
		boolean b=false;
		if(this.first.equals(p.first)&&this.second.equals(p.second)) b=true;
		return b;
	}
	
	@Override
	public String toString() {
		return new StringBuilder("(").append(first.toString()).append(", ").append(second.toString()).append(")").toString();
	}
	
	public static void main(String[] arg){
		Pair<String,Integer> maPaire= new Pair<String, Integer>("a", 3);
		
		Collection<Pair<String,Integer>> liste= new ArrayList<Pair<String,Integer>>();
		liste.add(maPaire);
		liste.add(new Pair<String,Integer>("b", 2));
	}

}
