/*
 * Collects email, username, password and its confirmation, checks each field locally as the user
 * types, and calls AuthViewModel.register once every check passes. Each field is remembered state,
 * and LaunchedEffect blocks keyed on the email and username values restart on every change, wait,
 * then write a ValidationState that drives the trailing icon and the error text. The derived
 * isFormValid flag combines those states with password length and match, and both the register
 * button and the keyboard Done action read it. The view model's loading and error flows feed the
 * button's spinner and a snackbar, and success reaches navigation only through the onSuccess
 * callback handed to register.
 */
package com.velsarix.messenger.ui.screens.auth

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.filled.HourglassEmpty
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.velsarix.messenger.ui.theme.KrumDimensions
import com.velsarix.messenger.ui.theme.PasswordStrengthIndicator
import com.velsarix.messenger.ui.theme.ShimmerEffect
import com.velsarix.messenger.ui.theme.ValidationState
import com.velsarix.messenger.ui.theme.isValidEmail
import com.velsarix.messenger.ui.theme.isValidUsername
import com.velsarix.messenger.ui.theme.pressAnimation
import com.velsarix.messenger.ui.theme.shake
import com.velsarix.messenger.ui.viewmodels.AuthViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Register screen with debounced email and username validation.
 * The username goes through a two-step check (500ms + 500ms).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RegisterScreenV3(
    viewModel: AuthViewModel = hiltViewModel(),
    onNavigateBack: () -> Unit,
    onNavigateToOnboarding: () -> Unit
) {
    // Form state
    var email by remember { mutableStateOf("") }
    // Holds the username without its prefix, which is drawn separately in the leading icon;
    // register receives null instead of a blank nickname through ifBlank.
    var nickname by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var confirmPassword by remember { mutableStateOf("") }
    // Each password field has its own toggle, so revealing one leaves the other masked.
    var passwordVisible by remember { mutableStateOf(false) }
    var confirmPasswordVisible by remember { mutableStateOf(false) }

    // Username prefix
    var usernamePrefix by remember { mutableStateOf("@") }
    // Starts true so the first frames show a shimmer in place of the prefix until the one-off
    // effect below clears it.
    var prefixLoading by remember { mutableStateOf(true) }

    // Validation states
    var emailValidationState by remember { mutableStateOf(ValidationState.None) }
    // None means the field is empty and shows no icon; only the username check passes through
    // Checking, while email goes straight from None to Valid or Invalid.
    var nicknameValidationState by remember { mutableStateOf(ValidationState.None) }

    // Error states
    var showEmailError by remember { mutableStateOf(false) }
    // These flags are kept apart from the validation state because onValueChange clears them on
    // every keystroke, hiding the error text while typing, and the debounced effects set them
    // again afterwards.
    var showNicknameError by remember { mutableStateOf(false) }
    var showPasswordError by remember { mutableStateOf(false) }

    // Shake triggers
    var shakeEmail by remember { mutableStateOf(false) }
    // Passed to Modifier.shake; only the register button's click changes them, and only to true.
    var shakeNickname by remember { mutableStateOf(false) }
    var shakePassword by remember { mutableStateOf(false) }

    // True while the view model is working; it disables the register button and swaps its label
    // for a spinner.
    val isLoading by viewModel.isLoading.collectAsState()
    // A non-null message is shown once in the snackbar and then cleared in the view model.
    val error by viewModel.error.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    val focusManager = LocalFocusManager.current
    // Coroutines launched from this scope are cancelled when the screen leaves composition.
    val coroutineScope = rememberCoroutineScope()

    // Simulated username prefix loading
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this runs once per entry into composition and is not restarted by
        // recomposition.
        delay(500)
        usernamePrefix = "@"
        prefixLoading = false
    }

    // Debounced email validation (300ms)
    LaunchedEffect(email) {
        // Each new email value cancels the running block and starts a fresh one, so an empty field
        // resets at once without waiting.
        if (email.isEmpty()) {
            emailValidationState = ValidationState.None
            showEmailError = false
            return@LaunchedEffect
        }

        // Acts as a debounce: typing "a", "ab", "abc" within 300ms cancels the first two runs and
        // only "abc" is checked.
        delay(300)

        // The else branch raises showEmailError before yielding Invalid; a valid address leaves
        // the flag as onValueChange set it, which is false.
        emailValidationState = if (email.isValidEmail()) {
            ValidationState.Valid
        } else {
            showEmailError = true
            ValidationState.Invalid
        }
    }

    // Username double-check
    LaunchedEffect(nickname) {
        // An emptied field drops both the icon and the error text immediately, with no delay.
        if (nickname.isEmpty()) {
            nicknameValidationState = ValidationState.None
            showNicknameError = false
            return@LaunchedEffect
        }

        // Quick local validation
        if (!nickname.isValidUsername()) {
            // The format check runs without any delay, so a malformed name is marked Invalid on
            // the same keystroke; only names that pass it reach the timed steps below.
            showNicknameError = true
            nicknameValidationState = ValidationState.Invalid
            return@LaunchedEffect
        }

        // First check
        nicknameValidationState = ValidationState.Checking
        // Checking is set before the waits so the hourglass icon shows for the whole 1000ms; a
        // keystroke during either delay cancels this block and restarts from the top.
        delay(500)

        // Second check
        delay(500)

        // No lookup happens in this block, so any name that passes isValidUsername becomes Valid
        // once both delays finish without being cancelled.
        nicknameValidationState = ValidationState.Valid // Assume available for now
        showNicknameError = false
    }

    // Show error snackbar
    LaunchedEffect(error) {
        // showSnackbar suspends until the snackbar is dismissed or times out, so clearError runs
        // afterwards; the resulting null restarts this effect, and the let block is then skipped.
        error?.let {
            snackbarHostState.showSnackbar(it)
            viewModel.clearError()
        }
    }

    // Form validation
    val isFormValid = emailValidationState == ValidationState.Valid &&
            nicknameValidationState == ValidationState.Valid &&
            password.length >= 8 &&
            password == confirmPassword &&
            password.isNotBlank()

    // The Scaffold's content padding is applied before the screen padding so the form stays below
    // the top bar and clear of the snackbar host.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Регистрация") },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        Icon(Icons.Default.ArrowBack, "Назад")
                    }
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(KrumDimensions.Padding.xxl)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(KrumDimensions.Spacing.xxl))

            // Title
            Text(
                text = "Создание аккаунта",
                style = MaterialTheme.typography.displaySmall,
                color = MaterialTheme.colorScheme.onBackground
            )

            Spacer(modifier = Modifier.height(KrumDimensions.Spacing.xxxl))

            // Email field with custom validation
            OutlinedTextField(
                value = email,
                onValueChange = {
                    email = it
                    showEmailError = false
                },
                label = { Text("Email") },
                modifier = Modifier
                    .fillMaxWidth()
                    .shake(shakeEmail),
                leadingIcon = {
                    Icon(Icons.Default.Email, contentDescription = null)
                },
                trailingIcon = {
                    AnimatedVisibility(
                        visible = emailValidationState != ValidationState.None,
                        enter = fadeIn() + scaleIn(),
                        exit = fadeOut() + scaleOut()
                    ) {
                        // The else branch covers None; AnimatedVisibility hides the icon then, but
                        // during the fade-out after the field is emptied the Info icon is what is
                        // drawn.
                        Icon(
                            imageVector = when (emailValidationState) {
                                ValidationState.Valid -> Icons.Default.CheckCircle
                                ValidationState.Invalid -> Icons.Default.Error
                                ValidationState.Checking -> Icons.Default.HourglassEmpty
                                else -> Icons.Default.Info
                            },
                            contentDescription = null,
                            tint = when (emailValidationState) {
                                // A fixed colour literal rather than a theme colour, so this tint
                                // does not follow the colour scheme.
                                ValidationState.Valid -> Color(0xFF66BB6A)
                                ValidationState.Invalid -> MaterialTheme.colorScheme.error
                                ValidationState.Checking -> MaterialTheme.colorScheme.primary
                                else -> MaterialTheme.colorScheme.onSurfaceVariant
                            },
                            modifier = Modifier.size(KrumDimensions.Icon.md)
                        )
                    }
                },
                isError = showEmailError,
                supportingText = if (showEmailError) {
                    { Text("Некорректный адрес почты", style = MaterialTheme.typography.labelSmall) }
                } else {
                    // A null supportingText removes the slot entirely instead of drawing empty
                    // text.
                    null
                },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Next),
                keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) }),
                singleLine = true
            )

            Spacer(modifier = Modifier.height(KrumDimensions.Spacing.lg))

            // Username field with double-check pattern
            OutlinedTextField(
                value = nickname,
                onValueChange = {
                    nickname = it
                    showNicknameError = false
                },
                label = { Text("Имя пользователя") },
                modifier = Modifier
                    .fillMaxWidth()
                    .shake(shakeNickname),
                leadingIcon = {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(Icons.Default.Person, contentDescription = null)
                        Spacer(Modifier.width(KrumDimensions.Spacing.xs))
                        // The shimmer occupies roughly the size of the prefix text while
                        // prefixLoading is true, so the field keeps its width when the text
                        // replaces it.
                        if (prefixLoading) {
                            ShimmerEffect(
                                modifier = Modifier
                                    .width(20.dp)
                                    .height(16.dp)
                            )
                        } else {
                            Text(
                                text = usernamePrefix,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.bodyLarge
                            )
                        }
                        Spacer(Modifier.width(KrumDimensions.Spacing.xs))
                    }
                },
                trailingIcon = {
                    AnimatedVisibility(
                        visible = nicknameValidationState != ValidationState.None,
                        enter = fadeIn() + scaleIn(),
                        exit = fadeOut() + scaleOut()
                    ) {
                        // Same state-to-icon mapping as the email field, but here Checking is
                        // reachable and shows the hourglass in the primary colour.
                        Icon(
                            imageVector = when (nicknameValidationState) {
                                ValidationState.Valid -> Icons.Default.CheckCircle
                                ValidationState.Invalid -> Icons.Default.Error
                                ValidationState.Checking -> Icons.Default.HourglassEmpty
                                else -> Icons.Default.Info
                            },
                            contentDescription = null,
                            tint = when (nicknameValidationState) {
                                ValidationState.Valid -> Color(0xFF66BB6A)
                                ValidationState.Invalid -> MaterialTheme.colorScheme.error
                                ValidationState.Checking -> MaterialTheme.colorScheme.primary
                                else -> MaterialTheme.colorScheme.onSurfaceVariant
                            },
                            modifier = Modifier.size(KrumDimensions.Icon.md)
                        )
                    }
                },
                isError = showNicknameError,
                supportingText = if (showNicknameError && !nickname.isValidUsername()) {
                    { Text("Только английские буквы/цифры и _ (5-32 символа)", style = MaterialTheme.typography.labelSmall) }
                } else if (nicknameValidationState == ValidationState.Invalid) {
                    { Text("Это имя пользователя уже занято", style = MaterialTheme.typography.labelSmall) }
                } else {
                    // The format message takes priority and is recomputed from the current text;
                    // the second message is chosen from the validation state alone, and when
                    // neither applies the slot is removed.
                    null
                },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Ascii, imeAction = ImeAction.Next),
                keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) }),
                singleLine = true
            )

            Spacer(modifier = Modifier.height(KrumDimensions.Spacing.lg))

            // Password field with strength indicator
            OutlinedTextField(
                value = password,
                onValueChange = {
                    password = it
                    showPasswordError = false
                },
                label = { Text("Пароль") },
                modifier = Modifier
                    .fillMaxWidth()
                    .shake(shakePassword),
                isError = showPasswordError && password.isNotEmpty() && password.length < 8,
                supportingText = if (showPasswordError && password.length < 8) {
                    { Text("Минимум 8 символов", style = MaterialTheme.typography.labelSmall) }
                } else {
                    // showPasswordError is only raised by the register button, so this hint
                    // appears after a failed click; the red outline also needs a non-empty
                    // password, so an empty field shows the hint without error colour.
                    null
                },
                leadingIcon = {
                    Icon(Icons.Default.Lock, contentDescription = null)
                },
                trailingIcon = {
                    IconButton(onClick = { passwordVisible = !passwordVisible }) {
                        // The icon shows the action a tap performs: VisibilityOff while the
                        // password is revealed, Visibility while it is masked.
                        Icon(
                            imageVector = if (passwordVisible) {
                                Icons.Default.VisibilityOff
                            } else {
                                Icons.Default.Visibility
                            },
                            contentDescription = if (passwordVisible) "Скрыть пароль" else "Показать пароль"
                        )
                    }
                },
                visualTransformation = if (passwordVisible) {
                    VisualTransformation.None
                } else {
                    // Masks only the displayed text; the password state itself holds the plain
                    // characters.
                    PasswordVisualTransformation()
                },
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Password,
                    imeAction = ImeAction.Next
                ),
                keyboardActions = KeyboardActions(
                    onNext = { focusManager.moveFocus(FocusDirection.Down) }
                ),
                singleLine = true
            )

            // Password strength indicator
            PasswordStrengthIndicator(
                password = password,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = KrumDimensions.Spacing.sm)
            )

            Spacer(modifier = Modifier.height(KrumDimensions.Spacing.lg))

            // Confirm password field
            OutlinedTextField(
                value = confirmPassword,
                onValueChange = { confirmPassword = it },
                label = { Text("Повторите пароль") },
                modifier = Modifier.fillMaxWidth(),
                isError = confirmPassword.isNotEmpty() && password != confirmPassword,
                supportingText = if (confirmPassword.isNotEmpty() && password != confirmPassword) {
                    { Text("Пароли не совпадают", style = MaterialTheme.typography.labelSmall) }
                } else {
                    // The mismatch check is recomputed on every recomposition with no debounce,
                    // and an empty confirmation never shows an error, so the message appears from
                    // the first differing character.
                    null
                },
                leadingIcon = {
                    Icon(Icons.Default.Lock, contentDescription = null)
                },
                trailingIcon = {
                    IconButton(onClick = { confirmPasswordVisible = !confirmPasswordVisible }) {
                        Icon(
                            imageVector = if (confirmPasswordVisible) {
                                Icons.Default.VisibilityOff
                            } else {
                                Icons.Default.Visibility
                            },
                            contentDescription = if (confirmPasswordVisible) "Скрыть пароль" else "Показать пароль"
                        )
                    }
                },
                visualTransformation = if (confirmPasswordVisible) {
                    VisualTransformation.None
                } else {
                    PasswordVisualTransformation()
                },
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Password,
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(
                    onDone = {
                        focusManager.clearFocus()
                        if (isFormValid) {
                            // The Done key registers only when isFormValid holds; otherwise it
                            // just clears focus, with no shake or hints. isFormValid also needs
                            // password.isNotBlank(), so eight spaces pass the length check but
                            // still keep the form invalid.
                            viewModel.register(email, password, nickname.ifBlank { null }, onSuccess = onNavigateToOnboarding)
                        }
                    }
                ),
                singleLine = true
            )

            // Separates the confirmation field from the register button.
            Spacer(modifier = Modifier.height(KrumDimensions.Spacing.xxxl))

            // Register button
            // Enabled for an invalid form too, so a click shakes the fields that fail.
            val isButtonEnabled = !isLoading
            // Only isLoading disables the button, which blocks a second register call while one is
            // running.
            Button(
                onClick = {
                    // Trigger shake validation on fails
                    if (!isFormValid) {
                        // Each failing check marks only its own field. A confirmation mismatch has
                        // no branch here: with a valid email and name, password "abc12345" and
                        // confirmation "abc1234", isFormValid is false, none of these branches
                        // fire, and the click changes nothing beyond the mismatch text already
                        // shown under the confirmation field.
                        if (emailValidationState != ValidationState.Valid) shakeEmail = true
                        if (nicknameValidationState != ValidationState.Valid) shakeNickname = true
                        if (password.length < 8) {
                            shakePassword = true
                            // The only place the password hint is switched on; typing in the
                            // password field switches it off again.
                            showPasswordError = true
                        }
                        // Leaves only the click lambda, so no registration starts for an invalid
                        // form.
                        return@Button
                    }

                    coroutineScope.launch {
                        // Registration is launched in the screen's scope; register opens
                        // Onboarding only once the server has created the account.
                        viewModel.register(email, password, nickname.ifBlank { null }, onSuccess = onNavigateToOnboarding)
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .pressAnimation(),
                enabled = isButtonEnabled,
                shape = MaterialTheme.shapes.medium
            ) {
                // While loading, the spinner and the progress label replace the normal label
                // inside the same button.
                if (isLoading) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(KrumDimensions.Icon.md),
                        color = MaterialTheme.colorScheme.onPrimary,
                        strokeWidth = 2.dp
                    )
                    Spacer(modifier = Modifier.width(KrumDimensions.Spacing.sm))
                    Text("Регистрация...")
                } else {
                    Text("Зарегистрироваться")
                }
            }

            // Separates the register button from the link back to sign-in.
            Spacer(modifier = Modifier.height(KrumDimensions.Spacing.lg))

            // Back to login
            TextButton(onClick = onNavigateBack) {
                // Uses the same onNavigateBack callback as the top bar's back arrow, so both leave
                // this screen in the same way.
                Text("Уже есть аккаунт? Войти")
            }
        }
    }
}
