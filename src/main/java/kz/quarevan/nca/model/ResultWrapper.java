/*
 * Immutable holder built through the nested Builder: the chained from methods fill either field,
 * then build copies both into final fields.
 */
package kz.quarevan.nca.model;

/**
 * A result, or the message of what went wrong instead.
 */
public class ResultWrapper {
    private final String result;
    private final String message;

    private ResultWrapper(Builder builder) {
        this.result = builder.result;
        this.message = builder.message;
    }

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public static class Builder {
        private String result;
        private String message;

        public Builder fromResult(String result) {
            this.result = result;
            return this;
        }

        public Builder fromMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Fields never set stay null, and nothing stops both being set, so callers such as the
         * signing test check that getMessage is null before trusting getResult.
         */
        public ResultWrapper build() {
            return new ResultWrapper(this);
        }
    }
}
