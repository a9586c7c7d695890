package zaltavio.api;

/** A work id: the work spec's id and its generation, equal by value. */
public record j_2(String workSpecId, int generation) {}
