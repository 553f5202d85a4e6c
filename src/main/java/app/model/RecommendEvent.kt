package app.model

/**
 * Posted once on the first start; the shelf then fetches and stores the recommended books.
 */
class RecommendEvent
