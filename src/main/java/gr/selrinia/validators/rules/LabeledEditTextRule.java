package gr.selrinia.validators.rules;

import com.mobsandgeeks.saripaar.AnnotationRule;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

public class LabeledEditTextRule extends AnnotationRule<NotEmpty, String> {

    protected LabeledEditTextRule(NotEmpty annotation) {
        super(annotation);
    }

    @Override
    public boolean isValid(String value) {
        boolean valid = false;
        // Nine digits whose last one is a weighted checksum (powers of two) of the first eight
        if(value.matches("^\\d{9}$") && !value.equals("000000000")) {
            double rest = 0d;
            // Weights run 2, 4, …, 256 from the eighth digit back to the first. For example,
            // 12345678 sums to 1004, and 1004 % 11 = 3.
            for(int i = 7, j = 2; i >= 0; i--, j *= 2)
                rest += (value.charAt (i) - '0') * j;
            // A remainder of 10 stands for a last digit of 0.
            valid = (rest % 11 % 10 == (value.charAt (8) - '0'));
        }
        return valid;
    }
}
