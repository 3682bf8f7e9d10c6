package unnamed

/** What the answer result view asks of its page. */
interface AnswerPageListener {
    fun getUserInfo()
    fun openRedPackages()
    fun loadNextQuestion()
    fun setDoneViewVisible(visible: Boolean)
}
