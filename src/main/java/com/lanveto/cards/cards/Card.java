package com.lanveto.cards.cards;

/**
 * One flashcard of the deck: a question and its answer.
 */
public class Card {
    private final String question;
    private final String answer;

    /**
     * Neither value is checked, so a null question or answer is kept as given.
     */
    public Card(String question, String answer) {
        this.question = question;
        this.answer = answer;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
