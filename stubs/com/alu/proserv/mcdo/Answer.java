// Stand-in for the PBX's management library and the PBX behind it: only what McdoReassignUser calls.
package com.alu.proserv.mcdo;

import java.util.List;

public class Answer {
	private final List<SingleAnswer> answerList;

	Answer(List<SingleAnswer> answerList) {
		this.answerList = answerList;
	}

	public List<SingleAnswer> getAnswerList() {
		return answerList;
	}
}
